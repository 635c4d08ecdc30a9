package com.lorderex.car.entity;

/** a stored picture of the member's papers or parking spot */
public class MyPicShowBean {
}
