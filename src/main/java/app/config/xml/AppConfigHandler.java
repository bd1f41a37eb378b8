package app.config.xml;

import app.colors.ColorScheme;
import app.project.Project;
import app.settings.EntryList;
import app.settings.StringTable;
import app.settings.TranslationMap;
import app.settings2.AppConfig;
import app.writing.WritingSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import util.ResourceStrings;

/**
 * The app's config handler: the main colours go to the main colour scheme and meta entries to
 * the project's metadata. loadProject reads a whole config.
 */
public class AppConfigHandler extends ProjectConfigHandler {
	/** The config file among the app's assets. */
	public static final String CONFIG_ASSET = "config.xml";

	/**
	 * Parses a project config into a new project and makes its texts in the interface language
	 * the app's interface texts (ResourceStrings).
	 */
	public static Project loadProject(InputStream in) throws IOException {
		Project project = new Project();
		AppConfigHandler handler = new AppConfigHandler();
		handler.setProject(project);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		} catch (SAXException | ParserConfigurationException e) {
			throw new IOException("Invalid project config: " + e.getMessage(), e);
		}
		useInterfaceLanguage(project.getAppConfig());
		return project;
	}

	/** Makes the config's texts in its interface language the app's interface texts. */
	public static void useInterfaceLanguage(AppConfig config) {
		ResourceStrings.INSTANCE.setStrings(interfaceTexts(config));
	}

	/** Each text id with its text in the interface language, else in the table's language. */
	private static Map<String, String> interfaceTexts(AppConfig config) {
		StringTable table = config.getStringTable();
		WritingSystem language = config.getInterfaceLanguage();
		String code = (language != null) ? language.getCode() : table.getLanguage();
		Map<String, String> texts = new HashMap<>();
		for (Object item : table) {
			TranslationMap map = (TranslationMap) item;
			String text = map.getNamedValues().getValue(code);
			if (text == null) {
				text = map.getNamedValues().getValue(table.getLanguage());
			}
			if (text != null) {
				texts.put(map.getName(), text);
			}
		}
		return texts;
	}

	/** Only the main scheme is kept; colours of other schemes are skipped. */
	@Override
	protected ColorScheme getColorScheme(String type) {
		return type.equals("main") ? getConfig().getMainColorScheme() : null;
	}

	@Override
	protected EntryList getMetadataStore() {
		return getProject().getMetadata();
	}
}
