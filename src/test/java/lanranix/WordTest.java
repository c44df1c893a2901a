package lanranix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Builds a Word tree from four words and expects exist to be true only for inserted words. It is
 * false for "ca", a prefix of stored words, and for "cow", which shares just "c".
 */
class WordTest {

    @Test
    void wordTreeKnowsInsertedWordsOnly() {
        Word root = new Word();
        for (String word : new String[]{"car", "cart", "cat", "dog"}) {
            root.insertWord(word);
        }
        assertTrue(root.exist("car") && root.exist("cart") && root.exist("cat") && root.exist("dog"));
        assertFalse(root.exist("ca"));
        assertFalse(root.exist("cow"));
    }

}
