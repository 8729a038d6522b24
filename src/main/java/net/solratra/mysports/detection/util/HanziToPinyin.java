/*
 * Breaks text into Token objects. The singleton holds no state, so get can be called repeatedly
 * and returns a fresh list each time.
 */
package net.solratra.mysports.detection.util;

import java.util.ArrayList;

/**
 * Splits a string into tokens for speech matching (SpeechHelper.getPinyin joins the targets).
 * Runs of Latin letters and digits become one LATIN token; every other character becomes its own
 * token. There is no pinyin dictionary here, so a Chinese character's target is the character
 * itself (type PINYIN), and the joined targets compare equal exactly when the texts are equal.
 * Whitespace is dropped.
 */
public class HanziToPinyin {
    private static HanziToPinyin INSTANCE = null;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
    }

    /**
     * Lazily created under the class lock, so every caller shares one instance.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HanziToPinyin();
        }
        return INSTANCE;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        // Null input gives an empty list rather than an exception.
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        // Steps by code points, so a character outside the basic plane becomes one token instead
        // of two broken halves.
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            i += Character.charCount(cp);
            // Only ASCII letters and digits join a LATIN run. A non-ASCII letter becomes its own
            // UNKNOWN token.
            if (cp < 128 && Character.isLetterOrDigit(cp)) {
                latin.appendCodePoint(cp);
                continue;
            }
            // Any other character ends the current run first. For example, "ab 中c" gives LATIN
            // "ab", PINYIN "中", LATIN "c", and "a b" gives two LATIN tokens.
            flushLatin(latin, tokens);
            if (Character.isWhitespace(cp)) {
                continue;
            }
            String s = new String(Character.toChars(cp));
            boolean han = Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
            tokens.add(new Token(han ? Token.PINYIN : Token.UNKNOWN, s, s));
        }
        // Flushes a run that reaches the end of the input.
        flushLatin(latin, tokens);
        return tokens;
    }

    private static void flushLatin(StringBuilder latin, ArrayList<Token> tokens) {
        if (latin.length() > 0) {
            String s = latin.toString();
            tokens.add(new Token(Token.LATIN, s, s));
            latin.setLength(0);
        }
    }
}
