/*
 * Maps spellings to phonetic strings loaded from a file with one whitespace-separated entry per
 * line. getPhonetic splits its input on hyphens and whitespace, looks up each lowercased word, and
 * joins the results with " - ".
 */
package lanranix;

import java.util.HashMap;

public class Dictionary {

    private final HashMap<String, String> dictionary;

    public Dictionary(HashMap<String, String> dictionary) {
        this.dictionary = dictionary;
    }

    public Dictionary(String path) {
        this.dictionary = new HashMap<>();
        initDictionary(path);
    }

    /**
     * Lines with fewer than two tokens are skipped and tokens after the second are ignored; a
     * repeated key keeps the last line's value. Hyphens in the phonetic become spaces, so "a-b" is
     * stored as "a b".
     */
    private void initDictionary(String path) {

        FileUtils.getLines(path)
              .stream()
              .map((String t) -> t.trim().split("\\s+"))
              .filter((String elements[]) -> elements.length > 1)
              .forEach((String elements[]) -> {
                  String phone = elements[1].replace("-", " ");
                  dictionary.put(elements[0], phone);
              });
    }

    public String getPhonetic(String spelling) {
        String temp[] = spelling.split("(-|\\s+)");
        String phonetic = "";
        for (String word : temp) {
            // Unknown words are kept with their original casing.
            String phone = dictionary.getOrDefault(word.toLowerCase(), word);
            phonetic = phonetic + phone + " - ";
        }
        // Drops the trailing " - "; for "Hi there", the loop builds "P1 - P2 - " and this returns
        // "P1 - P2".
        phonetic = phonetic.substring(0, phonetic.length() - 3);
        return phonetic;
    }

}
