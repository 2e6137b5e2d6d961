package com.telratia.escoba.engine;

// Marker interface without methods.
public interface Marker {
}
