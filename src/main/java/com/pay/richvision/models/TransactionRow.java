/*
 * Gson fills the public fields from JSON keys of the same names; every value, amount included,
 * stays a String.
 */
package com.pay.richvision.models;

import java.io.Serializable;

/**
 * One row of a transfer, received-money or dispute list. Serializable to travel as an intent
 * extra.
 */
public class TransactionRow implements Serializable {
    public String id;
    public String name;
    public String amount;
    public String date;
    public String status;
}
