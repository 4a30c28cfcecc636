/*
 * Loads a resource bundle for a locale given as "language_country" or "language", and looks up
 * strings with the key itself as the fallback.
 */
package com.velsano.ems.templet.util;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class Resource
{
	protected ResourceBundle m_resourceBundle = null;
	protected Locale m_defaultLocate=null;
	
	public Resource( String resourceFile, String language_Country ){
		try{
			Locale locale = null;
		
			// "zh_CN" gives two tokens; an empty string or one such as "a_b_c" matches neither
			// count and uses the default locale.
			StringTokenizer tokenizer = new StringTokenizer( language_Country, "_" );

			if( tokenizer.countTokens() == 2 ){
				String language = ( String )tokenizer.nextToken();
				String country = ( String )tokenizer.nextToken();
				try{
					locale = new Locale( language, country, "" );
					DumpUtil.debug( "language is [" + language + "],locale is [" + country + "].");
				}catch(Exception e){
					DumpUtil.debug( "Cannot found ResourceBundle, language is [" + language + "],locale is [" + country + "].");
					DumpUtil.debug( e );
				}
				// Locale stays null only if the two-argument constructor threw; the language alone
				// is then used.
				if( locale == null ){
					locale = new Locale( language,"", "" );
					DumpUtil.debug("language is [" + language + "].");
				}
			}
			else if( tokenizer.countTokens() == 1 ){
				String language = tokenizer.nextToken();
				locale = new Locale( language, "", "" );
				DumpUtil.debug( "language is [" + language + "].");
			}
			else{
				locale = Locale.getDefault();
				DumpUtil.debug( "use default language." );
			}
			
			DumpUtil.debug( "locale is [" + locale.toString() + "]." );
			
			m_resourceBundle = ResourceBundle.getBundle( resourceFile, locale );
		}catch( Exception e ){
			DumpUtil.debug( e );
			m_resourceBundle = ResourceBundle.getBundle( resourceFile );
		}
	}
	
	public ResourceBundle  getResourceBundle() {
		return m_resourceBundle;
	}
	
	public String getString( String key )
	{
		try{
			return m_resourceBundle.getString( key );
		}catch( Exception e ){
			// A missing key, or a null bundle, returns the key unchanged.
			return key;
		}
	}
}
