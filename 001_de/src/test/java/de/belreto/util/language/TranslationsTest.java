package de.belreto.util.language;

import static org.junit.Assert.assertEquals;

import de.belreto.pow.Application;
import de.belreto.pow.test.WorkingFolder;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

/**
 * The Sprache menu's job after its restart: the start sets the stored language as the locale, and
 * the program's texts come in that language; each language of the menu with texts of its own has
 * every key of texte.properties.
 */
public class TranslationsTest {

	@Test
	public void theStartWithLanguage2GivesEnglishTexts() throws Exception {
		// as on a German machine, with English (language 2) chosen in the menu before the restart
		Locale.setDefault(Locale.GERMAN);
		Path configuration = WorkingFolder.copy().resolve("conf/configuration.xml");
		Files.write(configuration, new String(Files.readAllBytes(configuration), StandardCharsets.UTF_8)
				.replace("name=\"language\" value=\"1\"", "name=\"language\" value=\"2\"").getBytes(StandardCharsets.UTF_8));
		LanguageUtil.setLanguageToLocal();
		assertEquals("File", Application.getText("MENU_FILE"));
	}

	@Test
	public void everyTranslationHasEveryKey() throws Exception {
		Properties german = load("texte");
		for (String language : new String[] { "en", "fr", "it", "nl", "es", "ja", "zh" }) {
			assertEquals(language, german.keySet(), load("texte_" + language).keySet());
		}
	}

	private static Properties load(String name) throws Exception {
		Properties texts = new Properties();
		try (InputStream in = TranslationsTest.class.getResourceAsStream("/" + name + ".properties")) {
			texts.load(in);
		}
		return texts;
	}
}
