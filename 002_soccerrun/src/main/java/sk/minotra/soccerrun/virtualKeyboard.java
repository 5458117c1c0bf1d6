package sk.minotra.soccerrun;

import javax.microedition.lcdui.Graphics;

// a class that handles the virtual keyboard operation
class virtualKeyboard 
{
  
    //The size of the Keyboard Width and Height
    private static int WIDTH;
    private static int HEIGHT;
    //Position of the Keyboard
    static int iPosX=0;
    static int iPosY=0;
    //The size of the basic character in the Keyboard
    static int charH=0;
    //Vertical offset of the Character inside one button
    static int iCharPosY=0;
    //Character Width position INSIDE the button;
    static int iCharPosX=0;
    //The size of the One Button
    int buttonW;
    //Colors of the Keyboard
    static final int KEYBOARD_BACKGROUND=0xDDAA33;
    static final int KEYBOARD_OUTLINE=0x55;
    static final int KEYBOARD_TEXTS=0x55;
   //Letter characters
    char characters[]={'Q','W','E','R','T','Y','U','I','O','P','A','S','D','F','G','H','J','K','L','Z','X','C','V','B','N','M','~'};
    /**
     * Both sets have 27 entries, so one index layout fits either set. Index 26 is the key drawn as
     * "<<".
     */
    char numeric[]={'1','2','3','4','5','6','7','8','9','0','K','$','-','/',':',';','(',')','\'','&','@','\"','.',',','?','!','~'};
    char alphabet[]=characters;
   //Which Character is Pressed
   static char chCharacter;
    /**
     * Empty method named like the class (not a constructor)
     */
    public void virtualKeyboard( )
    {
    
    }
    //Initialize the keyboard
    public void createKeyboard(int iX, int iY, int width, int height, int charHeight)
    {
        iPosX=iX;
        iPosY=iY;
        charH=charHeight;
        WIDTH=width;
        HEIGHT=height;
        // Ten buttons span the width. For example, width 240 gives buttonW 24, and charH 14 gives
        // iCharPosY 5 and iCharPosX 12.
        buttonW=WIDTH/10;
        iCharPosY=(buttonW-charH)>>1;
        iCharPosX=buttonW>>1;
    }
    /**
     * @param c INTEGER REPRESENTING THE KEYBOARD CHARACTERS SET
     * c=0 for ENGLISH BIG LETTERS
     * c=1 for NUMBERS and sIGNS
     * c=2 hides the keyboard
     */
    public void setKeyboard(int c)
    {
    // Any other value leaves the current set unchanged.
    if(c==0)
        {
        alphabet=characters;
        }
    if(c==1)
        {
        alphabet=numeric;
        }
    if(c==2)
        {
        alphabet=null;
        }
    }
    /**
     * Paints one button of the Keyboard; index 26 is drawn as "<<"
     */
    public void paintButton(int x, int y, int i, Graphics g)
    {
    g.setColor(KEYBOARD_OUTLINE);
    g.drawRect(x+1,y,buttonW, buttonW);
    g.drawRect(x+2,y,buttonW, buttonW);
    g.setColor(KEYBOARD_BACKGROUND);
    g.fillRect(x, y,buttonW, buttonW);
    g.setColor(KEYBOARD_OUTLINE);
    g.drawRect(x, y,buttonW, buttonW);
    if(i!=26)
    { 
    g.setColor(KEYBOARD_TEXTS);
    g.drawString(""+alphabet[i],iCharPosX+x,iCharPosY+y, 0);	
    }
    else
    {
    g.setColor(KEYBOARD_TEXTS);
    g.drawString("<<",iCharPosX+x,iCharPosY+y, 0);	
    }
    } 
    /**
     * Paints the SPACE bar below the letter rows
     */
    public void paintSpace(int y, Graphics g)
    {
    g.setColor(KEYBOARD_BACKGROUND);
    // The space bar is six buttons wide and centred. WIDTH 240 with buttonW 24 puts it at x 48.
    g.fillRect((WIDTH-buttonW*6)>>1, y, buttonW*6, buttonW);
    g.setColor(KEYBOARD_OUTLINE);
    g.drawRect((WIDTH-buttonW*6)>>1, y, buttonW*6, buttonW);    
}
    /**
     * Repaints the Keyboard !
     */
    public void paintKeyboard(Graphics g)
{
    if(alphabet!=null)
    {
    g.setClip(0,0,WIDTH, HEIGHT);
    // Row 0 has keys 0-9, row 1 has keys 10-18 shifted half a button, and row 2 has keys 19-26
    // shifted a full button.
    for(int i=0;i<10;i++)
        {
        if(i<10)
            paintButton(buttonW*i, iPosY, i, g);
        if(i<9)
            paintButton(buttonW*i+(buttonW>>1), iPosY+buttonW, i+10,g);
        if(i<8)
            paintButton(buttonW*i+buttonW, iPosY+(buttonW<<1), i+19,g);
        }			
    paintSpace(iPosY+(buttonW*3), g);
    }
}

    /**
     * Event for pointer pressed one the Keyboard
     * Must CHECK if the user has pressed the Keyboard */
    public boolean pointerPressedHandled(int x, int y)
{
    if(alphabet!=null)
    {
    // The touch area is four button heights below iPosY: three key rows plus the space bar row.
    if((y>iPosY)&&(y<iPosY+(buttonW<<2)))
        {
        // This gives the row. The column comes from x minus the same offset used when painting
        // that row; the empty space right of a row's last key types nothing.
        int row=(y-iPosY)/buttonW;
        if(row==0)
            {
            chCharacter=alphabet[x/buttonW];
            }
        if((row==1)&&(x<buttonW*9+(buttonW>>1)))
            {
            chCharacter=alphabet[(x-(buttonW>>1))/buttonW+10];
            }
        if((row==2)&&(x<buttonW*9))
            {
            chCharacter=alphabet[(x-buttonW)/buttonW+19];
            }
        if(row==3)
            {
            chCharacter=' ';	
            }
            return true;
        }
    }
    return false;
}
/**
 * Return the chChar Pressed on the Keyboard
 */
public char returnCharacter()
{
// The value is static, so it is shared by all instances and holds the last key until the next
// handled press.
return chCharacter;
}
}
