/*
 * A character trie built from Word nodes. The root has a null letter, each child is keyed by its
 * letter, and isWord marks a node where an inserted word ends. insertWord and exist walk the same
 * path: a lettered node strips its own first character and passes the rest to the child keyed by
 * the next character.
 */
package lanranix;

import java.util.HashMap;

public class Word {

    private Character letter;
    private HashMap<Character, Word> childrent = new HashMap<>();
    private String content = "";
    private boolean isWord = false;

    public Character getLetter() {
        return letter;
    }

    public void setLetter(Character letter) {
        this.letter = letter;
    }

    public HashMap<Character, Word> getChildrent() {
        return childrent;
    }

    public void setChildrent(HashMap<Character, Word> childrent) {
        this.childrent = childrent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * For example, inserting "ab" at the root creates child 'a'. That node strips to "b" and
     * creates child 'b', which strips to "" and sets isWord. An empty string is ignored.
     */
    public void insertWord(String content) {
        if (content.length() <= 0) {
            return;
        }
        // a node without a letter is a root: its children hold the first letters
        if (this.letter != null) {
            content = content.substring(1);
            if (content.length() <= 0) {
                isWord = true;
                return;
            }
        }
        Word word = childrent.get(content.charAt(0));
        if (word == null) {
            word = new Word();
            word.setLetter(content.charAt(0));
        }
        word.insertWord(content);
        // Storing the child after the recursion also covers a newly created node; storing an
        // existing node again changes nothing.
        childrent.put(content.charAt(0), word);
    }

    /**
     * The root's isWord is never set by insertWord, so exist("") on the root is false.
     */
    public boolean exist(String content) {
        if (content.length() <= 0) {
            return isWord;
        }
        if (this.letter != null) {
            // Any mismatch with this node's letter fails the lookup at once.
            if (content.charAt(0) != this.letter) {
                return false;
            }
            content = content.substring(1);
            if (content.length() <= 0) {
                return isWord;
            }
        }
        Word word = childrent.get(content.charAt(0));
        if (word != null) {
            return word.exist(content);
        } else {
            return false;
        }
    }

}
