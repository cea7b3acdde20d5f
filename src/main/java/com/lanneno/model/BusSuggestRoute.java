package com.lanneno.model;

/**
 * One route of a bus route suggestion answer (BusSuggestRouteResponse.suggestedroutes).
 */
public class BusSuggestRoute {
}
