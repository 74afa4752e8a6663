// Stand-in for Google Maps v1's Overlay (maps renderer, not rebuilt): something laid over a MapView.
package com.google.android.maps;

public abstract class Overlay {
}
