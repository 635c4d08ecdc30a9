package com.lorderex.app;

/** the gas stations' list adapter GasFragment declares; the tab shows the stations as markers */
public class AddressInformationAdapter {
}
