package com.valdevia.ajx3;

/**
 * An AJX page shown as a dialog over the page below it.
 */
public class Ajx3DialogPage extends Ajx3Page {
}
