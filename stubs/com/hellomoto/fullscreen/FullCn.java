// Stand-in for the device's full-screen canvas class: a plain MIDP Canvas.
package com.hellomoto.fullscreen;

public abstract class FullCn extends javax.microedition.lcdui.Canvas {
}
