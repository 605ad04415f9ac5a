/*
 * Holds the text label of one navigation drawer entry, visible only inside this package.
 */
package com.zenbenia.zenbenia.nav_drawer;

public class DrawerItem {

    String label;
}
