/*
 * Subclass that reuses every MainActivity behaviour unchanged under another package.
 */
package com.solvinix.assaultextremelite;

import com.dranoto.assaultextreme.MainActivity;

public class Main extends MainActivity {
}
