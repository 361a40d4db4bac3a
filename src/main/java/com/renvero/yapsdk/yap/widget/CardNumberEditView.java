/*
 * Edit field that groups a card number as the user types. After each change the watcher strips the
 * decoded separator pattern and puts the separator back after every fourth character, except at
 * the end of the number. onTextChanged saves a cursor position first, and afterTextChanged writes
 * the grouped text, moves the cursor there and notifies the listener. getTextTrim gives the number
 * without separators and returns "" when there is no text.
 */
package com.renvero.yapsdk.yap.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.StringDecoder;

public class CardNumberEditView extends AppCompatEditText {
    public int cursorPos;
    /**
     * Last grouped text, compared in onTextChanged to find deletions that removed only a
     * separator.
     */
    public String formattedText;
    public TextChangeListener textChangeListener;

    public interface TextChangeListener {
        void onChanged(String newText);
    }

    public CardNumberEditView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addTextWatcher();
    }

    /**
     * The view argument is not used, and unlike the expiry field there is no length cap. For
     * example, 8 characters get a separator after the 4th only, because the check i ==
     * text.length() stops one from being added after the 8th.
     */
    public static String formatNumber(CardNumberEditView view, String oldText) {
        if (TextUtils.isEmpty(oldText)) {
            return "";
        }
        String text = oldText.replaceAll(
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= text.length(); i++) {
            if (i % 4 != 0 || i == text.length()) {
                sb.append(text.charAt(i - 1));
            } else {
                sb.append(text.charAt(i - 1));
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return sb.toString();
    }

    public final void addTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (CardNumberEditView.this.getText() == null) {
                    return;
                }
                String oldText = CardNumberEditView.this.getText().toString();
                // An empty field reports "" and skips grouping, and formattedText keeps its last
                // value.
                if (TextUtils.isEmpty(oldText)) {
                    if (CardNumberEditView.this.textChangeListener != null) {
                        CardNumberEditView.this.textChangeListener.onChanged("");
                        return;
                    }
                    return;
                }

                String newText = formatNumber(CardNumberEditView.this, oldText);
                CardNumberEditView.this.formattedText = newText;
                if (!newText.equals(oldText)) {
                    // setText calls this watcher again on the grouped text. The saved cursor is
                    // clamped to the new length so setSelection stays in range.
                    CardNumberEditView.this.setText(newText);
                    CardNumberEditView.this.setSelection(Math.min(
                            CardNumberEditView.this.cursorPos, newText.length()));
                }
                if (CardNumberEditView.this.textChangeListener != null) {
                    CardNumberEditView.this.textChangeListener.onChanged(newText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A multi-character change at 0 with the selection at 0, as when the whole text is
                // replaced, leaves cursorPos as it was.
                if (start == 0 && count > 1 && CardNumberEditView.this.getSelectionStart() == 0) {
                    return;
                }
                String digits = CardNumberEditView.this.getTextTrim();
                if (TextUtils.isEmpty(digits)) {
                    return;
                }
                // When text is added, the cursor goes to the end of the change, plus one when that
                // end is a multiple of 5. For example, typing the fifth digit at start 4 gives end
                // 5 and cursor 6, allowing for the separator added in afterTextChanged.
                if (before <= 0 || count != 0) {
                    if ((start + count) % 5 == 0) {
                        CardNumberEditView.this.cursorPos = (start + count) + 1;
                    } else {
                        CardNumberEditView.this.cursorPos = start + count;
                    }
                } else {
                    // Nothing was added, so this is a deletion. Equal digits before and after mean
                    // only a separator went. The character before it is then removed from
                    // formattedText as well, and the cursor moves back one.
                    CardNumberEditView.this.cursorPos = start;
                    // A separator was deleted: also remove the digit before it
                    if (!TextUtils.isEmpty(CardNumberEditView.this.formattedText) &&
                            digits.equals(CardNumberEditView.this.formattedText.replaceAll(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                    ) {
                        StringBuilder sb = new StringBuilder(CardNumberEditView.this.formattedText);
                        sb.deleteCharAt(start - 1);
                        CardNumberEditView.this.cursorPos = start - 1;
                        CardNumberEditView.this.setText(sb.toString());
                    }
                }
            }
        });
    }

    public String getTextTrim() {
        Editable s = getText();
        if (s != null) {
            // Returns "" rather than null when there is no text, so callers can use the result
            // directly.
            return s.toString().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
        return "";
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }
}
