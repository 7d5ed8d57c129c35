package org.welbedex.colour.util;

import java.io.InputStream;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 ** A colour name map is a collection of colour constant-name pairs.
 */
public class ColorNameDatabase
{
	/**
	 ** Log provider.
	 */
	protected final transient Logger log = LoggerFactory.getLogger(getClass());

	/**
	 ** The colour map.
	 */
	private final TreeMap<ColorKey,String> map;

	/**
	 ** Construct an 'empty' name map.
	 */
	public ColorNameDatabase()
	{
		// Keys are ordered and de-duplicated by ColorKey.compareTo.
		map = new TreeMap<ColorKey,String>();
	}

	/**
	 ** Construct from XML definition.
	 ** @param source The XML source stream.
	 */
	public ColorNameDatabase(InputStream source)
	{
		this();
		try
		{
			InputSource parserInput = new InputSource(source);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			try
			{
				// With external entities off, the parser will not expand outside resources named
				// in the document.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch ( SAXException ignored )
			{
				// The parser does not support switching external entities off
			}
			reader.setContentHandler(new ColorsHandler(this));
			reader.parse(parserInput);
		}
		catch ( Exception cause )
		{
			// Failures are only logged. Entries added before the failure remain, so the database
			// may be partial or empty.
			log.error("Initialising colour name database", cause);
		}
	}

	/**
	 ** Adds an entry.
	 ** @param key The colour key.
	 ** @param name The colour name.
	 */
	public void add(ColorKey key, String name)
	{
		// A repeated colour replaces the earlier name.
		map.put(key, name);
	}

	/**
	 ** Gets nearest colour name.
	 ** @param colour The colour to get name for.
	 ** @return the closest name to that colour.
	 */
	public String closest(int colour)
	{
		// The int is kept as-is, but alpha does not affect the distance.
		return closest(new ColorKey(colour));
	}

	/**
	 ** Gets nearest colour name.
	 ** @param key The colour that is also a key.
	 ** @return the closest name to that colour.
	 */
	public String closest(ColorKey key)
	{
		// On an empty map no key is chosen and "" is returned.
		ColorKey closest = null;
		float distance = Float.MAX_VALUE;
		for ( ColorKey k : map.keySet() )
		{
			float d = key.distance(k);
			// The strict comparison means that on ties the first key in ascending order wins.
			if ( d < distance )
			{
				closest = k;
				distance = d;
			}
		}
		return (closest == null)
			? ""
			: map.get(closest);
	}
}
