/*
 * Checked exception carrying only a message, returned unchanged by getMessage.
 */
package pridavan;

public class Pridavan_Skyport_Exception  extends Exception
{
    public Pridavan_Skyport_Exception(String exc)
    {
        super(exc);
    }
    
    @Override
    public String getMessage() 
    {
        return super.getMessage();
    }
}
