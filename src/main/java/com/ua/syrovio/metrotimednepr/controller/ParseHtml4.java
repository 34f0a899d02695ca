package com.ua.syrovio.metrotimednepr.controller;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class ParseHtml4 {
}
