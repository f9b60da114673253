/*
 * WebView-based rich text editor. The constructor loads a fixed page with a contenteditable div
 * and its script. Each Java call turns into a script string passed to exec, and exec queues
 * scripts until onPageFinished runs them in order. The page calls back through the
 * RichEditorBridge object with the new innerHTML after each change and the active formatting names
 * after edits, clicks and key releases. The Bridge posts both to the main thread, where the html
 * field is replaced and the listeners are called.
 */
package com.norlavan.denglin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text editor on a WebView: an editable HTML body driven by a small script of its own. The
 * HTML is also kept on the Java side (getHtml), updated at once by every Java-side change and
 * replaced by what the page reports after each edit.
 */
public class RichEditor extends WebView {

    /**
     * Formatting states reported by onStateChanged.
     */
    public enum Type {
        BOLD,
        ITALIC,
        UNDERLINE,
        ORDEREDLIST,
        UNORDEREDLIST
    }

    /**
     * changed() reports the HTML and then the states, and the page's exec() focuses the editor,
     * runs execCommand and then calls changed(). The placeholder is drawn by CSS only while the
     * div is empty. The state names match the Type constants.
     */
    public static final String EDITOR_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;height:100%;}"
            + "#editor{outline:0;min-height:100%;box-sizing:border-box;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#9e9e9e;}"
            + "img{max-width:100%;height:auto;}</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var editor=document.getElementById('editor');"
            + "function states(){var t=[];"
            + "if(document.queryCommandState('bold'))t.push('BOLD');"
            + "if(document.queryCommandState('italic'))t.push('ITALIC');"
            + "if(document.queryCommandState('underline'))t.push('UNDERLINE');"
            + "if(document.queryCommandState('insertOrderedList'))t.push('ORDEREDLIST');"
            + "if(document.queryCommandState('insertUnorderedList'))t.push('UNORDEREDLIST');"
            + "RichEditorBridge.onStateChange(t.join(','));}"
            + "function changed(){RichEditorBridge.onTextChange(editor.innerHTML);states();}"
            + "editor.addEventListener('input',changed);"
            + "editor.addEventListener('keyup',states);"
            + "editor.addEventListener('click',states);"
            + "function exec(c,v){editor.focus();document.execCommand(c,false,v);changed();}"
            + "function setHtml(h){editor.innerHTML=h;changed();}"
            + "function cursorToEnd(){editor.focus();var r=document.createRange();r.selectNodeContents(editor);"
            + "r.collapse(false);var s=window.getSelection();s.removeAllRanges();s.addRange(r);}"
            + "function insertImage(u,a){cursorToEnd();exec('insertHTML','<img src=\"'+u+'\" alt=\"'+a+'\"/><br/>');}"
            + "</script></body></html>";

    /**
     * Java copy of the editor HTML: setHtml and insertImage change it at once, and each report
     * from the page overwrites it.
     */
    public String html = "";
    public boolean pageLoaded;
    /**
     * Scripts called before the page loaded, kept in call order and run once by onPageFinished.
     */
    public List<String> pendingScripts = new ArrayList<>();
    public OnTextChangeListener onTextChangeListener;
    public OnDecorationStateListener onDecorationStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        // This name must match the RichEditorBridge object that the page script calls.
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Set before flushing, so any exec from here on runs immediately instead of
                // joining the cleared queue.
                pageLoaded = true;
                for (String script : pendingScripts) {
                    evaluateJavascript(script, null);
                }
                pendingScripts.clear();
            }
        });
        // With this asset base URL, relative URLs in the editor content resolve against the app's
        // assets folder.
        loadDataWithBaseURL("file:///android_asset/", EDITOR_PAGE, "text/html", "UTF-8", null);
    }

    /**
     * Runs a script in the page, after it has loaded.
     */
    public final void exec(String script) {
        // Null while the WebView constructor itself runs (it may set padding).
        if (pendingScripts == null) {
            return;
        }
        if (pageLoaded) {
            evaluateJavascript(script, null);
        } else {
            pendingScripts.add(script);
        }
    }

    private static String quote(String text) {
        // Makes a double-quoted, escaped literal that is also valid JavaScript, so quotes,
        // backslashes and line breaks stay inside the string: He said "hi" becomes "He said
        // \"hi\"". Null becomes "".
        return JSONObject.quote(text == null ? "" : text);
    }

    private static String cssColor(int color) {
        // Drops the alpha byte: 0xFF336699 gives "#336699".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String contents) {
        html = contents == null ? "" : contents;
        // The page's setHtml calls changed(), so the listener later receives the HTML as the
        // browser normalised it.
        exec("setHtml(" + quote(html) + ");");
    }

    public void setPlaceholder(String placeholder) {
        exec("editor.setAttribute('placeholder'," + quote(placeholder) + ");");
    }

    public void setEditorFontColor(int color) {
        exec("editor.style.color=" + quote(cssColor(color)) + ";");
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
        exec("document.body.style.backgroundColor=" + quote(cssColor(color)) + ";");
    }

    /**
     * Padding of the editing area (in CSS px), not of the view.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Arguments follow Android's left-top-right-bottom order but CSS wants
        // top-right-bottom-left: setPadding(8, 4, 8, 4) gives "4px 8px 4px 8px". The view's own
        // padding is left unchanged.
        exec("editor.style.padding=" + quote(top + "px " + right + "px " + bottom + "px " + left + "px") + ";");
    }

    /**
     * HTML font size 1 to 7.
     */
    public void setFontSize(int fontSize) {
        // Clamped to the HTML range: 0 becomes 1 and 9 becomes 7.
        int size = Math.max(1, Math.min(7, fontSize));
        exec("exec('fontSize','" + size + "');");
    }

    public void insertImage(String url, String alt) {
        String image = "<img src=\"" + url + "\" alt=\"" + alt + "\"/><br/>";
        // Appended to the Java copy at once; the page's report after the insert replaces it.
        html = html + image;
        // The page moves the cursor to the end first, so the image always lands after all existing
        // content.
        exec("insertImage(" + quote(url) + "," + quote(alt) + ");");
    }

    public void undo() {
        exec("exec('undo');");
    }

    public void redo() {
        exec("exec('redo');");
    }

    public void setBold() {
        exec("exec('bold');");
    }

    public void setUnderline() {
        exec("exec('underline');");
    }

    public void setBullets() {
        exec("exec('insertUnorderedList');");
    }

    public void setNumbers() {
        exec("exec('insertOrderedList');");
    }

    public void toggleBold() {
        // execCommand toggles the style at the selection, so set and toggle behave the same, and a
        // second call undoes the first.
        setBold();
    }

    public void toggleUnderline() {
        setUnderline();
    }

    public void toggleBullets() {
        setBullets();
    }

    public void toggleNumbers() {
        setNumbers();
    }

    public void focusEditor() {
        // Gives the WebView itself focus before the div, so the keyboard goes to the page.
        requestFocus();
        exec("editor.focus();");
    }

    public void clearFocusEditor() {
        exec("editor.blur();");
    }

    public void moveCursorToEnd() {
        exec("cursorToEnd();");
    }

    public void animateScrollToBottom() {
        exec("window.scrollTo(0,document.body.scrollHeight);");
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener onDecorationStateListener) {
        this.onDecorationStateListener = onDecorationStateListener;
    }

    /**
     * Called by the page on its own thread; listeners are called on the main thread.
     */
    public class Bridge {
        @JavascriptInterface
        public void onTextChange(String text) {
            // JavaScript interface methods run on a WebView background thread; post moves the work
            // to the main thread, where the html field is read and listeners run.
            post(() -> {
                html = text == null ? "" : text;
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(html);
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(String states) {
            post(() -> {
                List<Type> types = new ArrayList<>();
                // An empty string means no active formatting and yields an empty list.
                if (!TextUtils.isEmpty(states)) {
                    for (String state : states.split(",")) {
                        try {
                            types.add(Type.valueOf(state));
                        } catch (IllegalArgumentException e) {
                            // a state this editor does not name
                        }
                    }
                }
                if (onDecorationStateListener != null) {
                    // Passes the Java copy of the HTML; after an input event it already holds the
                    // new text, because changed() reports the text before the states and both are
                    // posted in that order.
                    onDecorationStateListener.onStateChanged(html, types);
                }
            });
        }
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChanged(String text, List<Type> types);
    }
}
