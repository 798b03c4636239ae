package com.veldato.user.utils.map;

/**
 * The Directions response parser of maputilities, for the PKUGetDirectionValues of this package.
 */
public class PKUDirectionsParser extends com.veldato.user.maputilities.PKUDirectionsParser {
}
