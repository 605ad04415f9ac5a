/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenbenia.zenbenia.nav_drawer;

class UnusedPlaceholder {
}
