/*
 * Loads localized text. getString opens the language file on every call, reads an int count
 * followed by pairs of id and text in DataInput UTF form, and returns the trimmed text of the
 * first matching id. getHashedString puts a cache in front of it. loadTextResource reads a whole
 * resource into stringBuffer and then decodes it as UTF-8 with fromUTF8.
 */
package sk.minotra.soccerrun;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

//
// Saves text resources
class ResTexts
{   
	public static String STRING_BIN="g.csr";
        
    public StringBuffer stringBuffer=new StringBuffer();
    
    /**
     * Decodes one-, two- and three-byte UTF-8 by hand. Any lead byte from 0xE0 up is read as three
     * bytes, and continuation bytes are not checked, so a sequence cut off at the end throws
     * ArrayIndexOutOfBoundsException. Example: C3 A1 gives (0x03 << 6) | 0x21 = 0xE1. out is sized
     * to the byte count, which the decoded text never exceeds.
     */
    String fromUTF8(byte[] in)
    {
        int i,size,c,b,a;
        size = in.length;
        char out[] = new char[size];
        i=0;
        a=0;    
        
        while (i < size) 
        
        {
            c = in[i] & 0xFF;
            if (c < 0x80)
            	out[a++] = (char)c;
            else if ( (c < 0xE0) )
            {
                b = (c & 0x1F);
                b <<= 6;
                
                i++; //takes next char
                
                c = (in[i] & 0x3F);
                
                b |= c;
                out[a++] = (char)b;
            }
            else
            {
                b = (c & 0x0F);
                b = b << 12;                
                
                i++; //takes next                
                c = (in[i] & 0x3F); //masks first two  (00111111)
                b |= c << 6;
                
                i++; //takes next
                c = (in[i] & 0x3F); //masks first two  (00111111)
                b |= c; //OR with b                    
                
                //fix for EF BB BF -> FEFF - one char
                if (b != 65279)
                {
                	out[a++] = (char)b;
                }                    
            }        
            i++;
        }           
        
        return new String(out, 0, a);
    }

	final boolean loadTextResource(String fileName)
	{
        System.out.println("loadTextResource() - in"); 
	    InputStream is = null;
        boolean result = false;
		
		int ch;
		
		stringBuffer.setLength(0);
		
		try 
		{
			is = getClass().getResourceAsStream( fileName );
			InputStreamReader reader = new InputStreamReader(is);
			
			// The reader uses the platform default encoding. The text is turned back into bytes
			// with that same default and decoded as UTF-8 further down.
			ch  = reader.read(); 
			while( ch != -1 )
			{
				stringBuffer.append( (char)ch);
				
				ch  = reader.read(); 
			}
			
			result = true;
			
			System.gc();
		} 
		catch (Throwable t) 
		{
			System.out.println("loadTextResource exception : " + t.toString());
		}		
		finally
		{
			try
			{
			if (is != null)
				is.close();
			}
			catch(Throwable t)
				{
				}		
		}
	
        // Runs even when reading failed, decoding whatever part was read; only the boolean result
        // shows a failed load.
        String decodedText = fromUTF8(stringBuffer.toString().getBytes());
        
        stringBuffer.setLength(0);
        stringBuffer.append(decodedText);
        
        System.gc();
        
        System.out.println("loadTextResource() - out"); 

        
		return result;		
	}
	
	private String getLangDir() 
	{
		String strDefaultLanguage = null;		
		boolean bSupported = false;

        // A missing locale property makes startsWith throw; getString catches that and returns
        // null.
        strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");		
	
		// Matching is by prefix and the whole property is returned, so a locale such as de-DE
		// keeps de-DE as the directory name. Anything unmatched falls back to en.
		bSupported |= strDefaultLanguage.startsWith("cz");								
		bSupported |= strDefaultLanguage.startsWith("de");				
		bSupported |= strDefaultLanguage.startsWith("en");		
		bSupported |= strDefaultLanguage.startsWith("es");		
		bSupported |= strDefaultLanguage.startsWith("fr");		
		bSupported |= strDefaultLanguage.startsWith("it");		
		bSupported |= strDefaultLanguage.startsWith("pt");		
		bSupported |= strDefaultLanguage.startsWith("ru");		
		bSupported |= strDefaultLanguage.startsWith("sk");					
		
		if (!bSupported) strDefaultLanguage = "en";		

		return strDefaultLanguage;
	}	
	
	final String getString(String str_id)
	{
		InputStream is = null;
		DataInputStream dis = null;
			
		try
		{
			
			is = getClass().getResourceAsStream("/assets/lang/" + getLangDir() + "/" + STRING_BIN);
			  
			dis = new DataInputStream(is);			
			int nloc = dis.readInt();
			// A linear scan that stops at the first match; the finally block still closes the
			// stream after the return.
			for (; nloc > 0; nloc--)
			{
			String mid = dis.readUTF();
			String loc = dis.readUTF();
					
				
				if (mid.equals(str_id))
					{
					return loc.trim();
					}
			}
		   
		}
		catch (Throwable t)
			{
 			System.out.println("ERROR executing getString: " + t.toString());
			}
		finally
		{
			try
			{
			if (is != null)
				is.close();
			}
			catch(Throwable t)
				{
				}		
		}
		// Reached when the id is absent or when opening or reading the file failed.
		System.out.println("WARNING getString(" +str_id + ") returns null!");
		return null;
	}
	
	final String getHashedString( String strId )
	{
		String str;
		
		// Check if contains
		if(hashedStrings.containsKey( strId ))
		{
			str = (String)hashedStrings.get( strId );			
		}
		else // Read and add string
		{
			str = getString( strId );
			// Hashtable takes no null, so an id that is not found is looked up again next time.
			if (str != null)
				hashedStrings.put( strId, str );
		}		
		return str;
	}

	/**
	 * A cache of id to text for each instance, filled by getHashedString.
	 */
	final Hashtable hashedStrings = new Hashtable();
}
