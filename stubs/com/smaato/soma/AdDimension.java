// Stand-in for Smaato's AdDimension (ad network SDK, not rebuilt): the banner's format.
package com.smaato.soma;

public enum AdDimension {
    DEFAULT
}
