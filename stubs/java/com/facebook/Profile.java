/* Stand-in for the Facebook SDK's Profile (served by no registry): the type only; none is made. */
package com.facebook;

public final class Profile {
}
