package com.renvero.yapsdk.yap.model;

/** The ways to pay the cashier offers. */
public enum TranOption {
    NULL, CARD, IPU, WALTS, NB, SimpleTran
}
