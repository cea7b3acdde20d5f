package com.lanneno.model;
public class RecentTickets {}
