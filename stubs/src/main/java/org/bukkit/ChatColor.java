// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit;

/**
 * Chat colours; a colour prints as the section sign followed by its code.
 */
public enum ChatColor {
	GREEN('a'), RED('c'), WHITE('f');

	public static final char COLOR_CHAR = '\u00A7';
	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	/**
	 * Turns each altColorChar that is followed by a colour or format code into the section sign,
	 * e.g. "&aHi" with '&' gives "§aHi"; the code letter is lower-cased.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
