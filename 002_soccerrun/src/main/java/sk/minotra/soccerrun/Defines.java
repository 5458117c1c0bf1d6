/*
 * Shared screen size, 240 by 320 until it is assigned.
 */
package sk.minotra.soccerrun;

/**
 * Logical screen size; MainCanvas.setVariables and paint assign it, so it is not final.
 */
class Defines
{
	static int WIDTH = 240;
	static int HEIGHT = 320;
}
