/*
 * Pairs a text string with a font code and a PageSetup.Type. The text and the type can be replaced
 * through setters later, but the font code is fixed at construction.
 */
package de.belreto.util.msproj.mpp;

public class TextAndFont
{
   private String	text;
   private int		fontCode;
   private PageSetup.Type	type;

   /**
    * Private, so an instance can only be built with all three values.
    */
   private TextAndFont()
   {
   }

   public TextAndFont(int fontCode, PageSetup.Type type, String text)
   {
      this.text = text;
      this.fontCode = fontCode;
      this.type = type;
   }

   public int getFontCode()
   {
      return fontCode;
   }

   public String getText()
   {
      return text;
   }
   
   public void setText(String text){
      this.text = text;
   }

   public PageSetup.Type getType()
   {
      return type;
   }
   
   public void setType(PageSetup.Type type){
      this.type = type;
   }
}
