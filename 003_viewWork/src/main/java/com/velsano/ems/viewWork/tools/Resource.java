/*
 * Loads a ResourceBundle for a base name and a locale string such as "en_US", and returns its
 * strings. If a key or the whole bundle is missing, the key itself is returned instead.
 */
package com.velsano.ems.viewWork.tools;

import com.velsano.nms.util.ServerUtilities;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class Resource
{
	/**
	 * message resource instance
	 */
	protected ResourceBundle m_resourceBundle = null;

	/**
	 * default locate
	 */
	protected Locale m_defaultLocate = null;

	/**
	 * Create message resource instance include specific resource file and local
	 * language
	 *
	 * @param resourceFile
	 *            resource file
	 * @param localeString
	 *            local language
	 */
	public Resource(String resourceFile, String localeString)
	{
		PropertyResourceBundle bundle = null;
		try
		{
			Locale locale = null;

			// Splits on "_". For example, "en_US" gives 2 tokens, giving Locale("en","US"); "en"
			// gives 1 token; "", or "a_b_c" with 3 tokens, falls to the JVM default locale.
			StringTokenizer tokenizer = new StringTokenizer(localeString, "_");

			if (tokenizer.countTokens() == 2)
			{
				String language = tokenizer.nextToken();
				String localeStr = tokenizer.nextToken();

				try
				{
					locale = new Locale(language, localeStr, "");

					ServerUtilities.debug("language is ["
							+ language + "],locale is ["
							+ localeStr + "]."
							);
				} catch (Exception e)
				{
					ServerUtilities.debug("Cannot found ResourceBundle, language is ["
							+ language + "],locale is ["
							+ localeStr + "]."
							);
					ServerUtilities.debug(e);
				}

				// Fallback to a language-only locale when building the two-part locale threw.
				if (locale == null)
				{
					locale = new Locale(language, "", "");
					ServerUtilities.debug("language is ["
							+ language + "]."
							);
				}
			}
			else if (tokenizer.countTokens() == 1)
			{
				String language = tokenizer.nextToken();
				locale = new Locale(language, "", "");

				ServerUtilities.debug("language is ["
						+ language + "]."
						);
			}
			else
			{
				/**
				 * @see java.util.ResourceBundle#getBundle
				 */
				locale = Locale.getDefault();
				ServerUtilities.debug("use default language."
						);
			}

			ServerUtilities.debug("Resource file is [" + resourceFile + "]."
					);
			ServerUtilities.debug("Locale is ["
					+ locale.toString() + "]."
					);

			// If no bundle matches, getBundle throws; the exception is printed and
			// m_resourceBundle stays null.
			m_resourceBundle = ResourceBundle.getBundle(resourceFile, locale);
		} catch (Exception e)
		{
			System.out.println(e);
		}

	}

	/**
	 * Get resource bundle
	 *
	 * @return bundle resource bundle
	 */
	public ResourceBundle getResourceBundle()
	{
		return m_resourceBundle;
	}

	/**
	 * Get string message according key
	 *
	 * @param key
	 * @return value String
	 */
	public String getString(String key)
	{
		// Any failure is swallowed, including a null bundle or a missing key. For example,
		// getString("title.main") with no such entry returns "title.main".
		try
		{
			return m_resourceBundle.getString(key);
		} catch (Exception e)
		{

		}
		return key;
	}

}
