// Stub: SVGAPlayer's SVGAVideoEntity (com.github.yyued:SVGAPlayer-Android, not served). Plain
// stand-in of the animation player: the entity only holds the loaded file's bytes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
