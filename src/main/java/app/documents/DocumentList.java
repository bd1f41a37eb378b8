package app.documents;

import java.util.ArrayList;

/** The documents of the app, found by file name. */
public class DocumentList extends ArrayList<DocumentEntry> {
	public DocumentEntry find(String filename) {
		for (DocumentEntry document : this) {
			if (document.getFilename().equals(filename)) {
				return document;
			}
		}
		return null;
	}
}
