/*
 * Renders each tree entry as one of three kinds and lets the user regroup units by drag and drop.
 * The kinds are a unit row, a label row (such as "All" or "Group N"), and the "i" preferences
 * button. A drag puts the dragged item's skyport id on the dragboard as plain text. The drop
 * handler searches the tree for that id, moves the TreeItem under the matching "Group N" node,
 * stores the group on the device from the shared map and sends it to the unit through the SDK. A
 * mouse release selects all units, a group or one unit, or opens preferences, through the main
 * screen controller. Cells share state through Context: mActiveItemId drives bold styling,
 * mIsDragDropped suppresses one release after a drop, and updateItem records the preferences
 * button cell and pane that the press and release handlers compare against.
 */
package com.pridavan.software;

import java.util.Iterator;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.GridPane;

public class LayoutCellUnit extends TreeCell<FlashDevice> {


    /**
     * Tree whose root is the starting point of every search done by the drop handler.
     */
    private final TreeView<FlashDevice> parentTree;
    private FlashDevice item;
    /**
     * Shared state read and written by every cell: the active item id, the drag-dropped flag, the
     * layout root, the SDK and the device map.
     */
    protected Context mContext;

    /**
     * Registers every mouse and drag handler once per cell. The TreeView reuses cells for
     * different items, so each handler reads getItem() at event time instead of capturing an item
     * here.
     */
    public LayoutCellUnit(final TreeView<FlashDevice> parentTree, Context context) {
    	mContext = context;
        this.parentTree = parentTree;

        /***
         * DRAG AND DROP
         */

        setOnDragDetected(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {

            	/* Handling Null pointer exception in case when user clicks on empty space in the cell
            	 */
            	try {
            		
                // Empty cells have no item, so no drag starts from them.
                if( getItem() == null )
                    return;

            	Node source = (Node) event.getSource();
				Scene scene = source.getScene();
				// The closed-hand cursor is set on the whole scene, so it stays while the pointer
				// leaves the cell; onDragDone and onDragDropped set it back to default.
				scene.setCursor(Cursor.CLOSED_HAND );
            
            // drag was detected, start drag-and-drop gesture
            Dragboard db = startDragAndDrop(TransferMode.MOVE);
            // A blank 1x1 image replaces the default snapshot of the cell, positioned at the
            // pointer's offset inside the cell.
            db.setDragView(new WritableImage(1, 1), event.getX(), event.getY()); //to shrink dragg icon
          
            ClipboardContent content = new ClipboardContent();
     
            // The skyport id is the only payload. The drop handler finds the dragged TreeItem by
            // searching for this string, so the first node with a matching id is the one moved.
            content.put(DataFormat.PLAIN_TEXT,getItem().getSkyport_id());
            db.setContent(content);
            
            event.consume();
            
            }catch (Exception  e) {}
            
            }});

        setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
            	
            	/* Handling Null pointer exception in case when user clicks on empty space in the cell
            	 */
            	try {
                // The handler is registered on this cell, so the event source is this cell and the
                // cast holds.
                handleMousePressed(getItem(),(LayoutCellUnit)mouseEvent.getSource());
            	}catch (Exception  e) {
            	} catch (Throwable e) {
				}
            }
        });
        
        
        setOnMouseReleased(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
            	// When a drop has set mIsDragDropped, this release is not treated as a selection.
            	// The flag is cleared on every release, so it suppresses at most one.
            	if (!mContext.mIsDragDropped) {
            	handleMouseReleased(getItem(),(LayoutCellUnit)mouseEvent.getSource()); }
            	mContext.mIsDragDropped = false;       }
        });

        setOnDragDone(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent dragEvent) {
            	
            	/* Handling Null pointer exception in case when user clicks on empty space in the cell
            	 */
            	try{
            	
            	Node source = (Node) dragEvent.getSource();
				Scene scene = source.getScene();
				// Restores the cursor when the gesture ends on the source cell, whether or not a
				// target accepted the drop.
				scene.setCursor(Cursor.DEFAULT );
            }catch (Exception  e) {}
            }
        });

        setOnDragEntered(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent dragEvent) {
            	/* Handling Null pointer exception in case when user clicks on empty space in the cell
            	 */
            	try {
                // Empty cells leave the event unconsumed.
                if( getItem() == null )
                {
                    return;
                }
                dragEvent.consume();
            }	catch (Exception  e) {}
            }
        });

        setOnDragOver(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent dragEvent) {
            	/* Handling Null pointer exception in case when user clicks on empty space in the cell
            	 */
            		try {
                // Empty cells never accept, so nothing can be dropped onto them.
                if( getItem() == null )
                {
                    return;
                }
                // data is dragged over the cell

                LayoutCellUnit test = (LayoutCellUnit) dragEvent.getSource();

                // Without accepting MOVE here, the drop event is not delivered to this cell.
                dragEvent.acceptTransferModes(TransferMode.MOVE);
                dragEvent.consume();
            	}catch (Exception  e) {}
            }
        });

        setOnDragExited(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent dragEvent) {
            	/* Handling Null pointer exception in case when user clicks on empty space in the cell
            	 */
            	try {
                if( getItem() == null )
                {
                    return;
                }
               
                dragEvent.consume();
            	}catch (Exception  e) {}
            }
        });

        setOnDragDropped(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent dragEvent) {
            	/* Handling Null pointer exception in case when user clicks on empty space in the cell
            	 */
            	
            	try{
            		
                if( getItem() == null )
                {
                    return;
                }
                
                Node source = (Node) dragEvent.getSource();
				Scene scene = source.getScene();
				scene.setCursor(Cursor.DEFAULT );
                
                // data dropped
                // if all goes well we need to get the dragged to and from cells
                // and the model for the tree so that we can move the data
                
                // so first we need to find where we've been dropped
                String value = dragEvent.getDragboard().getString();   //this object I drag
                
                // Group number the dragged unit ends up in, taken from the cell it was dropped on.
                int new_group;
                
                // group labels and the preferences button are not moved
                if (value.contains("Group ") || value.contains("Groups") || value.equals("i"))
                	return;
                
                // The flag is set only off Windows, so the release suppression in onMouseReleased
                // applies only there.
                if (!Util.isWindows())  
                	mContext.mIsDragDropped=true;
                
                // Before the move, the active item becomes the group tree root's id and the view
                // switches to all groups, so a drop always ends with every unit shown.
                mContext.mActiveItemId = ApplicationMain.getMain_screen_controller().getFx_group_treeview().getRoot().getValue().getSkyport_id();
					ApplicationMain.getMain_screen_controller().update_active_units(LayoutViewRoot.ACTIVE_GROUP_ALL,null);
                
                // Depth-first lookup of the dragged id. If nothing matches, the result is null and
                // getValue below throws; the catch swallows it and the tree is left unchanged.
                TreeItem<FlashDevice> itemToMove = search(parentTree.getRoot(), value);

                // the cell the item was dropped on
                LayoutCellUnit dropCell = (LayoutCellUnit)dragEvent.getSource();
                // The source of a drop event is the target cell, so this is the item the unit was
                // dropped on.
                FlashDevice dropItem = dropCell.getItem();
                							
                // A drop on a label row uses the label's number: "Group 3" becomes "3", which
                // becomes 3. A drop on a unit uses that unit's group, so the dragged unit joins
                // its group. A non-numeric remainder makes parseInt throw, and the catch ends the
                // drop.
                if (dropItem.getSkyport_id().contains("Group ")) {
                			String group_id=dropItem.getSkyport_id().replace("Group ", "");
                			new_group = Integer.parseInt(group_id);
                		} else				
                		new_group=dropItem.getGroup();


                // now we need to find the parent node
                TreeItem<FlashDevice> newParent = search(parentTree.getRoot(),"Group "+ new_group);
                // change the item to move from the source tree view
                FlashDevice unit_to_move = itemToMove.getValue();
                // Detaches the item from its current group before it is added to the new one, so
                // it is not listed under two parents.
                itemToMove.getParent().getChildren().remove(itemToMove);
                //and add it to the parent
                newParent.getChildren().add(itemToMove);
                // expand to make it easy to see if it's worked
                newParent.setExpanded(true);

                // and consume the drop so that the data won't come back if it bounces
                dragEvent.consume();
                
                // store the new group and send it to the unit
                
                FlashDevice updated_item=mContext.mOpThreadUi.mFlashDeviceMap.get(unit_to_move.getSkyport_id());
                // The group is stored as a byte on the device taken from the shared map, keyed by
                // the dragged unit's id.
                updated_item.mUIGroup=(byte)new_group;
                // Sends the new group to the unit as a one-byte payload under the group index.
                mContext.mPridavanSdk.send(updated_item.mApiUnit,Constants.IOT_INDEX_GROUP,1L, new byte[] { (byte) new_group });
                
                // The layout root reorders the units after the group change.
                mContext.mLayoutViewRoot.orderUnits(true, false);
                
            	}catch (Exception  e) {}
                
            }
        });


    }
    
    /***
     * MOUSE PRESSED
     */
    
    public void handleMousePressed(FlashDevice item, LayoutCellUnit sourceCell)
    {    	
    	// Only the preferences button cell has a press effect. Other cells, and a null source,
    	// return without changes.
    	if ( sourceCell == null )
            return;
    	// Identity comparison with the cell that updateItem last recorded while rendering the "i"
    	// item.
    	if ( sourceCell == mContext.mLayoutViewRoot.mPreferencesButton ) {
			 mContext.mLayoutViewRoot.mPreferencesButtonPane.getStyleClass().remove("interactive");
			 mContext.mLayoutViewRoot.mPreferencesButtonIsInteractive = true;  			
    }
    }
    
    /***
     * MOUSE RELEASED
     */

    public void handleMouseReleased(FlashDevice item, LayoutCellUnit sourceCell)
    {
    	
    	/* Handling Null pointer exception in case when user clicks on empty space in the cell
    	 */
    	
    	 try { if( getItem() == null )
             return;  
    	 // Both this cell and the source cell must hold an item; clicks on empty space end here.
    	 if ( sourceCell.getItem() == null )
             return; 
   
        if (! (sourceCell.getItem() instanceof FlashDevice ) )
           return; 
         
        FlashDevice clickedItem = sourceCell.getItem();
        
       // Setting the active id makes updateItem bold the matching row when the tree refreshes
       // below.
       mContext.mActiveItemId =  clickedItem.getSkyport_id();
       
       // the preferences button counts as deselected unless it was clicked itself
       mContext.mLayoutViewRoot.mPreferencesButtonIsDeselected = true;
       
       // The clicked id picks the selection. "All" selects all groups. "Group 1" to "Group 4"
       // select that group, so "Group 2" calls update_active_units(ACTIVE_GROUP_2, null). "i"
       // opens preferences. Any other id selects that single unit.
       if (clickedItem.getSkyport_id().equals("All"))
       {
      	 ApplicationMain.getMain_screen_controller().update_active_units(LayoutViewRoot.ACTIVE_GROUP_ALL,null);
	        mContext.mLayoutViewRoot.show_all_units();
       } else
      	 if (clickedItem.getSkyport_id().equals("Group 1"))  {
        	 ApplicationMain.getMain_screen_controller().update_active_units(LayoutViewRoot.ACTIVE_GROUP_1,null);
        	 mContext.mLayoutViewRoot.show_all_units();
         }
         else
         if (clickedItem.getSkyport_id().equals("Group 2"))  {
        	 ApplicationMain.getMain_screen_controller().update_active_units(LayoutViewRoot.ACTIVE_GROUP_2,null);
        	 mContext.mLayoutViewRoot.show_all_units();
         }
         else
         if (clickedItem.getSkyport_id().equals("Group 3"))  {
        	 ApplicationMain.getMain_screen_controller().update_active_units(LayoutViewRoot.ACTIVE_GROUP_3,null);
             mContext.mLayoutViewRoot.show_all_units();
         }
         else
         if (clickedItem.getSkyport_id().equals("Group 4"))  {
        	 ApplicationMain.getMain_screen_controller().update_active_units(LayoutViewRoot.ACTIVE_GROUP_4,null);
        	 mContext.mLayoutViewRoot.show_all_units();
         } 
         else {
         	// Clears both style classes and both flags on the preferences button pane. With the
         	// flag false, the removal at the end is skipped, and since "i" is now the active id,
         	// updateItem does not add "deselected" back.
         	if (clickedItem.getSkyport_id().equals("i"))  {  //redirect to preferences
         		
         		mContext.mLayoutViewRoot.mPreferencesButtonPane.getStyleClass().remove("interactive");
         		mContext.mLayoutViewRoot.mPreferencesButtonPane.getStyleClass().remove("deselected");
    			mContext.mLayoutViewRoot.mPreferencesButtonIsInteractive = false;
    			mContext.mLayoutViewRoot.mPreferencesButtonIsDeselected = false;
    			
         		ApplicationMain.getMain_screen_controller().show_preferences(null);
         	}
         	
         	else {
         	
        	 // Passes this cell's own item id, which matches clickedItem because the source is
        	 // this cell.
        	 ApplicationMain.getMain_screen_controller().update_active_units(LayoutViewRoot.ACTIVE_SINGLE_UNIT,this.getItem().getSkyport_id());
        	 mContext.mLayoutViewRoot.show_all_units();
        	
         	}
        }
		// Any release other than on "i" leaves this flag true, so "deselected" is removed from the
		// recorded preferences pane.
		if ( mContext.mLayoutViewRoot.mPreferencesButtonIsDeselected )
			 mContext.mLayoutViewRoot.mPreferencesButtonPane.getStyleClass().remove("deselected");

         // Refreshing makes visible cells run updateItem again, so bold and "deselected" styling
         // follow the new mActiveItemId.
         ApplicationMain.getMain_screen_controller().getFx_group_treeview().refresh();

        }catch (Exception  e) {}
       
    }
    
    
   
 

    
    /**
     * Pre-order depth-first search. It checks the node itself, then each child in order, and stops
     * at the first subtree that returns a match. It returns null when no node's skyport id equals
     * the value. Searching "Group 2" checks the root first, then "Group 1"'s subtree, before
     * reaching "Group 2".
     */
    private TreeItem<FlashDevice> search(final TreeItem<FlashDevice> currentNode, final String valueToSearch) {
        TreeItem<FlashDevice> result = null;
        
        
        if (currentNode.getValue().getSkyport_id().equals(valueToSearch)) 
        {result = currentNode;}
        
        
        else if (!currentNode.isLeaf()) {
            for(TreeItem<FlashDevice> child: currentNode.getChildren()) {
                result = search(child, valueToSearch);
                if(result != null) {break;}
            }
        }


        return result;
    }

    /**
     * Item's TEXT and GRAPHIC
     */
    
    
    @Override
    protected void updateItem(final FlashDevice item, final boolean empty) {


        // Must run first so getItem() below reflects the new item and empty state.
        super.updateItem(item, empty);
        /* Handling Null pointer exception in case when user clicks on empty space in the cell
    	 */
        
         try{
        		
       
        // Empty cells go to the reset branch at the end.
        if (!empty && item != null )
        { 
        
        	// Base row height in pixels, with extra per kind. "All" gets 32+46=78. "Group 2" to
        	// "Group 4" get 32+10=42 to match their 10px top border. "i" gets 32+21=53. Unit rows
        	// and "Group 1" stay at 32.
        	int boxHeight = 32;
        	// Cells are reused, and the code below appends to the current style string. Clearing
        	// it first keeps borders and heights from an earlier item from piling up.
        	setStyle(null); // the rules below are this item's own
         
             // Drops state classes a previous item may have left on this reused cell.
             getStyleClass().remove("interactive");
            
             getStyleClass().remove("deselected");
             
             // A new pane and label are built on every update. The old graphic is replaced by
             // setGraphic, so nothing from the last item remains in it.
             GridPane pane = new GridPane();
             Label cell = new Label();
             cell.setEllipsisString("...");
             cell.setStyle("-fx-pref-width:183;");
             cell.getStyleClass().add("label");
             
             setGraphic(pane); 
                  
             // Unit rows place a drag-handle icon in column 1, with the label added in column 0 at
             // the end.
             if ( !getItem().mIsGroupLabel) {  //individual units
           	  
            	 FlashDevice flashDevice = this.getItem();
                    
                    // The icon is loaded from the classpath on every update of a unit row.
                    Image image = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/hamburger20.png"));
                    ImageView dragAndDropImageView = new ImageView();
                    dragAndDropImageView.setImage(image);
                    
                    pane.add(dragAndDropImageView,1,0);
                    
                
                // A unit is disabled and dimmed when either the unit or the bridge manager is
                // hidden.
                if ( flashDevice.mIsHidden || mContext.mBridgeManager.mIsHidden) {
                	setDisable(true);
                	cell.setOpacity(0.3);
                }
                else {
                setDisable(false);
                cell.setOpacity(1.0);
                }
             	 
               // Background colour by group 1 to 4. Any other group value leaves the pane without
               // a background style.
               switch (this.getItem().getGroup()) {
               	case 1: pane.setStyle("-fx-background-color:#50C4C3"); break;
               	case 2: pane.setStyle("-fx-background-color:#fbb04b"); break;
               	case 3: pane.setStyle("-fx-background-color:#f05654"); break;
               	case 4: pane.setStyle("-fx-background-color:#21b894"); break;
               } 
               
            	 // Only the row whose skyport id equals the active id is bold.
            	 if (mContext.mActiveItemId.equals(this.getItem().getSkyport_id()))
                 	 cell.getStyleClass().add("bold");
                  else
                  	 cell.getStyleClass().remove("bold");
            	 
            	   String unit_name = this.getItem().getFormatedFriendlyName();
					cell.setText(unit_name);
					
            	   pane.getStyleClass().add("cell-pane");
                 }
                 else         
                 { // "All", group labels and the preferences button
                	 // Label rows show the model full name. The branches below compare that name,
                	 // while click handling compares the skyport id.
                	 cell.setText(this.getItem().getModel_full_name());     
                 
           	 // Label rows are dimmed only when the bridge manager is hidden.
           	 if (mContext.mBridgeManager.mIsHidden) {
                 	setDisable(true);
                 	cell.setOpacity(0.3);
                 }
                 else {
                 setDisable(false);
                 cell.setOpacity(1.0);
                 }
           	 
            	 if (getItem().getModel_full_name().equals("All"))    {
            		 
            		 pane.getStyleClass().add("cell-pane"); 
            		 pane.setStyle("-fx-background-color:#33363b");
            		 // Appends padding of 25 at the top and 18 on the left to the label's existing
            		 // width style. The 46 added to the height makes room for it.
            		 cell.setStyle(cell.getStyle()+"; -fx-padding: 25 0 0 18;");//(top right bottom left)
            		 boxHeight +=46; 
                 } 
            	 
            	 else
            		 if (getItem().getModel_full_name().equals("Group 1"))  {
            			 pane.getStyleClass().add("cell-pane"); 
            			 pane.setStyle("-fx-background-color:#01B0B4");
            		 } else 
            			 if (getItem().getModel_full_name().equals("Group 2"))  {
                    		 pane.getStyleClass().add("cell-pane"); 
                    		 pane.setStyle("-fx-background-color:#F49C3F");
                    		
                    		 // A transparent 10px top border spaces this group label from the row
                    		 // above, and boxHeight grows by the same 10.
                    		 setStyle(getStyle()+"; -fx-border-color: transparent; -fx-border-width: 10 0 0 0");
                    		 boxHeight +=10; 
                    		                    
                		 } else 
                			 if (getItem().getModel_full_name().equals("Group 3"))  {
                				 pane.getStyleClass().add("cell-pane"); 
                        		 pane.setStyle("-fx-background-color:#EE4D4D");               	
                        		setStyle(getStyle()+"; -fx-border-color: transparent; -fx-border-width: 10 0 0 0");
                    		    boxHeight +=10;  
                			 } else 
                			 if (getItem().getModel_full_name().equals("Group 4"))  {
                				 pane.getStyleClass().add("cell-pane"); 
                        		 pane.setStyle("-fx-background-color:#01A888");
                    		 setStyle(getStyle()+"; -fx-border-color: transparent; -fx-border-width: 10 0 0 0");
                    		 boxHeight +=10;  
                			 } else

                            if (getItem().getModel_full_name().equals("i"))  {
                                  // Records this cell and its pane as the preferences button, so
                                  // the press and release handlers can compare against and style
                                  // them. These references change whenever "i" is rendered again.
                                  mContext.mLayoutViewRoot.mPreferencesButton = this;
                                  mContext.mLayoutViewRoot.mPreferencesButtonPane = pane;
                                  if (mContext.mLayoutViewRoot.mPreferencesButtonIsInteractive)
                                          {}

                                  if (mContext.mLayoutViewRoot.mPreferencesButtonIsDeselected)
                                     {}
                            	   
                            	   FlashDevice flashDevice = this.getItem();
                                   
                                   // The home icon is scaled to 30 wide and 26 high.
                                   Image image = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/home.png"));
                                   ImageView dragAndDropImageView = new ImageView();
                                   
                                   double iconHeight = 26;
                                   double iconWidth = 30;
                                   
                                    dragAndDropImageView.setFitHeight(iconHeight);
                                    dragAndDropImageView.setFitWidth(iconWidth);
                                   
                                   dragAndDropImageView.setImage(image);
                                   
                                   pane.getStyleClass().remove("deselected");
                                   // The pane holds only the icon. The label is never added for
                                   // "i", as the check near the end shows.
                                   pane.getStyleClass().add("gear-wheel-icon");
                                   
                                   // remove label
                                   pane.getChildren().remove(cell);
                                   pane.add(dragAndDropImageView,0,0);
                                   
                                   // A transparent border of 21 on top and 19 on the left offsets
                                   // the icon, and the 21 added to boxHeight matches the top
                                   // border.
                                   setStyle(getStyle()+"; -fx-border-color: transparent; -fx-border-width: 21 0 0 19"); //(top right bottom left)
                                   
                                   pane.getStyleClass().add("cell-pane");
                            	  
                                   boxHeight += 21;
                              }      
                			
            	 // Label rows are bold when active. When not active, the "i" pane also gets
            	 // "deselected".
            	 if (mContext.mActiveItemId.equals(this.getItem().getSkyport_id()))
                 	 cell.getStyleClass().add("bold");
                  else
                  {
                  	 cell.getStyleClass().remove("bold");
                  	 
                  	 if (getItem().getModel_full_name().equals("i"))
                  		 pane.getStyleClass().add("deselected");
                  }
            	 
              }   
            	 
            	 // the preferences button shows only its icon
            	 if (!getItem().getModel_full_name().equals("i"))
            		 pane.add(cell,0,0);	 
           
             // Writes the pixel height worked out above, for example 42px for "Group 3".
             setStyle(getStyle()+"; -fx-pref-height: "+boxHeight+"px;");
           
         	 
        }
		else {
            
		    // An empty cell is reset to be enabled, fully opaque, unstyled and without text or
		    // graphic, so nothing carries over from an item it showed before.
		    setOpacity(1.0);
            setDisable(false);
			setText(null);
			setGraphic(null);
			setStyle(null);
				}
   
        }catch (Exception  e) {}
        
    }
}
