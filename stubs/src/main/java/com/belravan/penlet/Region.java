/* Stand-in for the pen platform: the paper region a stroke was made in. */
package com.belravan.penlet;

public class Region {
}
