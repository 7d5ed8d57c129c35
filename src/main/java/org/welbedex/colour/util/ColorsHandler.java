package org.welbedex.colour.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 ** SAX handler for managing the colours analysis.
 */
public class ColorsHandler extends DefaultHandler
{
	/**
	 ** Log provider.
	 */
	protected final transient Logger log = LoggerFactory.getLogger(getClass());

	/**
	 ** The database being added to.
	 */
	private final ColorNameDatabase db;

	/**
	 ** Collection of characters read.
	 */
	private final StringBuilder buffer = new StringBuilder();

	/**
	 ** The key of the colour constant being processed.
	 */
	private ColorKey key;

	/**
	 ** Construct the handler to work on the given name map.
	 ** @param database The name map to be updated.
	 */
	public ColorsHandler(ColorNameDatabase database)
	{
		db = database;
	}

	// Handler implementations

	/**
	 ** Handler method to process an XML element start tag.
	 ** @param uri The full URI used to describe the element started.
	 ** @param localName The element name.
	 ** @param qName A qualified name for the element.
	 ** @param attributes The attributes of the element.
	 ** @throws SAXException in case something goes off the rails.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException
	{
		try
		{
			if ( log.isDebugEnabled() ) log.debug("Element start: " + qName);
			// Text is reset at every start tag, so only text after the most recent start tag is
			// captured.
			buffer.delete(0, buffer.length());
			if ( TAG_COLOR.equals(qName) )
			{
				// Only "color" elements start an entry. A missing or non-decimal attribute throws,
				// which becomes a SAXException and ends the parse.
				key = new ColorKey(red(attributes), green(attributes), blue(attributes));
			}
		}
		catch ( Exception cause )
		{
			throw new SAXException("Parsing " + localName, cause);
		}
	}

	/**
	 ** Handler method to process an XML element end tag.
	 ** @param uri The full URI used to describe the element started.
	 ** @param localName The element name.
	 ** @param qName A qualified name for the element.
	 ** @throws SAXException in case something goes off the rails.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		try
		{
			if ( log.isDebugEnabled() ) log.debug("Element end:   " + qName);
			// The entry is stored at the first end tag after a colour start, whichever element it
			// closes. The key is then cleared, so later end tags add nothing.
			if ( key != null )
			{
				if ( log.isInfoEnabled() ) log.info("Colour: " + key + " - " + buffer);
				// The name is the raw collected text; surrounding whitespace is kept.
				db.add(key, buffer.toString());
				key = null;
			}
		}
		catch ( Exception cause )
		{
			throw new SAXException("Processing " + localName, cause);
		}
	}

	/**
	 ** Handler method to process characters read.
	 ** @param ch The buffer of characters.
	 ** @param start The starting index in the buffer.
	 ** @param len The number of characters read.
	 ** @throws SAXException in case something goes off the rails.
	 */
	@Override
	public void characters(
		char ch[],
		int start,
		int len)
		throws SAXException
	{
		try
		{
			// SAX may deliver one text run over several calls, so the pieces are appended.
			buffer.append(ch, start, len);
		}
		catch ( Exception cause )
		{
			throw new SAXException("Concatating", cause);
		}
	}

	// Implementation

	/**
	 ** Extracts the 'red' part of the attributes.
	 ** @param attributes The attributes to extract from.
	 ** @return the red value.
	 */
	private int red(Attributes attributes)
	{
		// Parses a decimal value, expected 0 to 255. A missing attribute throws.
		return Integer.parseInt(attributes.getValue(ATTR_RED));
	}

	/**
	 ** Extracts the 'green' part of the attributes.
	 ** @param attributes The attributes to extract from.
	 ** @return the green value.
	 */
	private int green(Attributes attributes)
	{
		return Integer.parseInt(attributes.getValue(ATTR_GREEN));
	}

	/**
	 ** Extracts the 'blue' part of the attributes.
	 ** @param attributes The attributes to extract from.
	 ** @return the blue value.
	 */
	private int blue(Attributes attributes)
	{
		return Integer.parseInt(attributes.getValue(ATTR_BLUE));
	}


	// Statics

	/**
	 ** XML tag for colours.
	 */
	private static final String TAG_COLOR = "color";

	/**
	 ** Attribute for red values.
	 */
	private static final String ATTR_RED = "red";

	/**
	 ** Attribute for green values.
	 */
	private static final String ATTR_GREEN = "green";

	/**
	 ** Attribute for blue values.
	 */
	private static final String ATTR_BLUE = "blue";
}
