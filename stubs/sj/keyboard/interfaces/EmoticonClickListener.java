// Stand-in for XhsEmoticonsKeyboard (sj.keyboard, not served): hears a click on an emoticon, or on
// the delete button (isDelBtn true, no emoticon).
package sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {

    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
