package com.lanneno.db;
public class RecentTicketsDao {}
