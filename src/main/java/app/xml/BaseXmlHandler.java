package app.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base that keeps the stack of open elements and hands each element to subclasses by
 * name: startElement with its attributes, endElement with the text it directly holds.
 */
public abstract class BaseXmlHandler extends DefaultHandler {
	/**
	 * Parallel stacks: the text buffer at each index belongs to the open element at the same
	 * index.
	 */
	private final List<String> names = new ArrayList<>();
	private final List<StringBuilder> texts = new ArrayList<>();

	protected abstract void startElement(String localName, Attributes attrs);

	protected abstract void endElement(String localName, String content);

	@Override
	public void startDocument() {
		// Cleared so that a handler used again for another document starts with empty stacks.
		names.clear();
		texts.clear();
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// A parser that is not namespace aware leaves localName empty.
		String name = (localName == null || localName.isEmpty()) ? qName : localName;
		// Handled before it is pushed, so getParentElement() in startElement also gives the
		// parent.
		startElement(name, attributes);
		names.add(name);
		texts.add(new StringBuilder());
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text outside any element is dropped.
		if (!texts.isEmpty()) {
			// Only the innermost open element gets the text, so a parent's content leaves out its
			// children's text and joins its own pieces from before and after them.
			texts.get(texts.size() - 1).append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		int last = names.size() - 1;
		String content = texts.get(last).toString();
		// The element leaves the stack before it is handled, so getParentElement() gives its parent.
		names.remove(last);
		texts.remove(last);
		String name = (localName == null || localName.isEmpty()) ? qName : localName;
		endElement(name, content);
	}

	/** The name of the parent of the element being handled; "" at the root. */
	protected String getParentElement() {
		return names.isEmpty() ? "" : names.get(names.size() - 1);
	}
}
