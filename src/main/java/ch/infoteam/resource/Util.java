package ch.infoteam.resource;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

public class Util
{
	private static Map<String, Integer> keyValueToIntegerMap = new HashMap<String, Integer>();
	static
	{
		// The KeyEvent instance is built only to reach KeyEvent's class. getFields also returns
		// inherited public fields, so constants from InputEvent and its superclasses land in the
		// map too.
		KeyEvent tempKE = new KeyEvent(new JLabel(), KeyEvent.KEY_TYPED, 0, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_UNDEFINED, '0');
		Field    vkfs[] = tempKE.getClass().getFields();
		for (int loopI=0; loopI < vkfs.length; loopI++)
		{ // build a HashMap of the public field constants of KeyEvent (like the VK mnemonic keys) with a matching type
			try	{
				// Only int constants are kept. getInt ignores its argument for static fields, and
				// a field that cannot be read is skipped.
				if (vkfs[loopI].getType().getName().equals("int"))
					keyValueToIntegerMap.put(vkfs[loopI].getName(), new Integer(vkfs[loopI].getInt(vkfs[loopI])));
			} catch (Exception e) { ;}
		} // end of for (int loopI=0; loopI < vkfs.length; loopI++)
	} // end of static
	
	/**
	 * Loads a keyboard character mnemonic via ProPref.get()
	 * @param bundle The same bundle as in ProPref.get().
	 * @param keyValuePropertyKey The same key as in ProPref.get().
	 * @return An <code>Integer</code> object representing the keyboard character mnemonic.
	 */
	public static Integer loadMnemonic(String bundle, String keyValuePropertyKey)
	{
		// The stored value must be an exact KeyEvent field name; for example, "VK_F" gives
		// KeyEvent.VK_F. A missing, empty or unknown value gives 0, the value of
		// KeyEvent.VK_UNDEFINED.
		String keyValue = ProPref.get(bundle, keyValuePropertyKey, null);
		
		if (keyValue != null)
		{
			if (!keyValue.isEmpty() && keyValueToIntegerMap.containsKey(keyValue))
			{
				return keyValueToIntegerMap.get(keyValue);
			}
		}
		
		return 0;
	}
}
