/*
 * Edit field that keeps a card expiry in a fixed form as the user types. After each change the
 * watcher strips the decoded separator pattern, puts the separator back after every second
 * character and cuts the result to 5 characters. onTextChanged first records where the cursor
 * should land, and afterTextChanged then writes the formatted text, places the cursor and notifies
 * the listener. getMonth and getYear split the current text on the separator and accept only
 * two-character parts.
 */
package com.renvero.yapsdk.yap.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.StringDecoder;

import app.payment.StringIds;

public class CardExpiryEditView extends AppCompatEditText {
    /**
     * Cursor target computed in onTextChanged and applied in afterTextChanged, clamped to the new
     * text length.
     */
    public int cursorPos;
    /**
     * The latest formatted text, used by onTextChanged to tell when only a separator was deleted.
     */
    public String formattedText;
    public TextChangeListener textChangeListener;

    public interface TextChangeListener {
        void onChanged(String newText);
    }

    public CardExpiryEditView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addTextWatcher();
    }

    /**
     * The view argument is not used. Example: with four input characters, the separator is
     * appended after the 2nd and the 4th before the cut to 5, so the trailing one can be removed.
     * Empty input, or input made only of separator matches, gives "".
     */
    public static String formatExpiry(CardExpiryEditView view, String oldText) {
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
            if (i % 2 == 0) {
                sb.append(text.charAt(i - 1));
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                sb.append(text.charAt(i - 1));
            }
        }
        return sb.length() > 5 ? sb.substring(0, 5) : sb.toString();
    }

    private String[] getTextWithoutInterval() {
        Editable s = super.getText();
        if (s == null) {
            return null;
        }
        String texts = s.toString();
        if (TextUtils.isEmpty(texts)) {
            return null;
        }
        // Returns null for empty text, so callers must treat null as no value.
        return texts.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final void addTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String oldText = CardExpiryEditView.this.getText() != null ?
                        CardExpiryEditView.this.getText().toString() : null;
                // Clearing the field reports "" without formatting and leaves formattedText as it
                // was.
                if (TextUtils.isEmpty(oldText)) {
                    if (CardExpiryEditView.this.textChangeListener != null) {
                        CardExpiryEditView.this.textChangeListener.onChanged("");
                        return;
                    }
                    return;
                }

                String newText = formatExpiry(CardExpiryEditView.this, oldText);
                CardExpiryEditView.this.formattedText = newText;
                if (!newText.equals(oldText)) {
                    // setText starts this watcher again on the new text. The cursor is then moved
                    // to the position saved by onTextChanged, but never past the end.
                    CardExpiryEditView.this.setText(newText);
                    CardExpiryEditView.this.setSelection(Math.min(
                            CardExpiryEditView.this.cursorPos, newText.length()));
                }
                if (CardExpiryEditView.this.textChangeListener != null) {
                    CardExpiryEditView.this.textChangeListener.onChanged(newText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A multi-character change at position 0 with the selection at 0, as when text is
                // replaced with setText, keeps the saved cursor position.
                if (start == 0 && count > 1 && CardExpiryEditView.this.getSelectionStart() == 0) {
                    return;
                }
                String digits = CardExpiryEditView.this.getTextTrim();
                if (TextUtils.isEmpty(digits)) {
                    return;
                }
                // For insertion or replacement the cursor goes to the end of the change, skipping
                // one more position when that end is even. For example, typing the second digit at
                // start 1 gives end 2 and cursor 3, past the separator that afterTextChanged adds.
                if (before <= 0 || count != 0) {
                    if ((start + count) % 2 == 0) {
                        CardExpiryEditView.this.cursorPos = (start + count) + 1;
                    } else {
                        CardExpiryEditView.this.cursorPos = start + count;
                    }
                } else {
                    // Pure deletion. If the remaining digits still equal those of formattedText,
                    // only a separator was removed. Deleting the one that starts at index 2 gives
                    // start 2, so the second digit at index 1 is removed too, with the cursor at
                    // 1.
                    CardExpiryEditView.this.cursorPos = start;
                    // A separator was deleted: also remove the digit before it
                    if (!TextUtils.isEmpty(CardExpiryEditView.this.formattedText) &&
                            digits.equals(CardExpiryEditView.this.formattedText.replaceAll(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
                    ) {
                        StringBuilder sb = new StringBuilder(CardExpiryEditView.this.formattedText);
                        sb.deleteCharAt(start - 1);
                        CardExpiryEditView.this.cursorPos = start - 1;
                        CardExpiryEditView.this.setText(sb.toString());
                    }
                }
            }
        });
    }

    public String getMonth() {
        String[] texts = getTextWithoutInterval();
        // Needs at least two parts and a first part of exactly two characters. Otherwise it
        // returns null.
        return (texts == null || texts.length <= 1 || texts[0] == null
                || texts[0].length() != 2) ? null : texts[0];
    }

    public String getTextTrim() {
        String str = null;
        if (getText() != null) {
            // Returns null rather than "" when the field has no text.
            str = getText().toString().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
        return str;
    }

    public String getYear() {
        String[] texts = getTextWithoutInterval();
        if (texts != null && texts.length > 1 && texts[1] != null && texts[1].length() == 2) {
            // A two-character second part is placed into the cardExpiryYear string resource rather
            // than returned as it is.
            return getResources().getString(StringIds.cardExpiryYear, texts[1]);
        }
        return null;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }
}
