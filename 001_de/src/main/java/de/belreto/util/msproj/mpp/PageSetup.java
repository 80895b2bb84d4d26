/*
 * Reads header, footer and legend texts for nine page positions. The stream holds a 36-byte block
 * of nine font codes, one per Type in declaration order, followed by null-terminated RTF strings
 * that are stripped to plain text and stored with their codes.
 */
package de.belreto.util.msproj.mpp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import com.tapsterrock.mpp.MPPUtility;
import net.sf.mpxj.utility.RTFUtility;

public class PageSetup {
	private EnumMap<Type, TextAndFont> texts = new EnumMap<Type, TextAndFont>(Type.class);
	
	public static enum Type {
		HeaderLeft,
		HeaderCenter,
		HeaderRight,
		FooterLeft,
		FooterCenter,
		FooterRight,
		LegendLeft,
		LegendCenter,
		LegendRight;
	}
	
	public PageSetup(ByteArrayInputStream stream) throws IOException {
		RTFUtility rtf = new RTFUtility();
		
		byte[] header = new byte[36];
		stream.read(header);
		
		byte[] data = new byte[stream.available()];
		stream.read(data);
		List<String> rtfStrings = getStrings(data);

		// Strings go in order only to positions with a non-zero code. Codes 5, 0, 7 give
		// HeaderLeft string 0 and HeaderRight string 1, and leave HeaderCenter without text.
		for (int index = 0, textIndex = 0; index < 9; index++) {
			int fontCode = MPPUtility.getInt(header, index * 4);
			Type type = Type.values()[index];
			
			if (fontCode == 0) {
				// no text for this position
				continue;
			}
			
			texts.put(type, new TextAndFont(fontCode, type, rtf.strip(rtfStrings.get(textIndex++))));
		}
	}

	private List<String> getStrings(byte[] data) {
		List<String> rtfTexts = new ArrayList<String>();
		
		for (int offset = 0; offset < data.length;) {
			String rtfText = MPPUtility.getString(data, offset);
			rtfTexts.add(rtfText);
			
			// Adding one steps past the zero byte that ends each string.
			offset += rtfText.length() + 1;
		}
		
		return rtfTexts;
	}

	public TextAndFont getTextAndFont(PageSetup.Type type) {
		return texts.get(type);
	}

	public String getText(PageSetup.Type type) {
		TextAndFont textAndFont = texts.get(type);
		// A position without text gives an empty string here, while getTextAndFont returns null
		// for it.
		if (textAndFont == null) {
			return "";
		}
		
		return textAndFont.getText();
	}

}
