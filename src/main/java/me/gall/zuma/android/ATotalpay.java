/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package me.gall.zuma.android;

public class ATotalpay {

}
