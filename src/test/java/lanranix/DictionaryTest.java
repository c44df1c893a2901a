/*
 * Each dictionary line holds a word and its hyphen-split phonemes. The expected lookup lowercases,
 * splits on spaces and hyphens, spaces out the phonemes and joins words with " - ". An unknown
 * word, such as "ngay", stays as it is.
 */
package lanranix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DictionaryTest {

    @Test
    void getPhoneticLooksUpEachWord(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("words.txt");
        Files.write(file, Arrays.asList("xin s-i-n", "chao ch-a-o", "ban b-a-n"));
        Dictionary dictionary = new Dictionary(file.toString());
        assertEquals("s i n - ch a o - b a n", dictionary.getPhonetic("Xin CHAO-ban"));
        assertEquals("s i n - ngay", dictionary.getPhonetic("xin ngay"));
    }

}
