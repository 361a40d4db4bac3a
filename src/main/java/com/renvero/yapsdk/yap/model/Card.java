/*
 * A list item that carries a saved card's id, number and expiry as Gson reads them, or marks the
 * add-card entry through addCard.
 */
package com.renvero.yapsdk.yap.model;

import com.google.gson.annotations.SerializedName;

/** A saved card of a phone number, or the "add card" item of the saved-card list. */
public class Card extends HeaderListData {
    @SerializedName("card_id")
    public String cardId;
    @SerializedName("card_no")
    public String cardNo;
    @SerializedName("expiry")
    public String expiry;
    public boolean addCard;

    public Card(String name) {
        super(name);
    }

    /** A saved card shows its holder, masked number and expiry. */
    @Override
    public String getName() {
        // Without a card number only the name shows. With one, the three parts are joined by two
        // spaces each.
        return cardNo == null ? name : name + "  " + cardNo + "  " + expiry;
    }

    public boolean isAddCard() {
        return addCard;
    }
}
