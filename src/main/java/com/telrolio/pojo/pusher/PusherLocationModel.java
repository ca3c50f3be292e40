/*
 * Plain data holder for a user's coordinates, id and location accuracy.
 */
package com.telrolio.pojo.pusher;

public class PusherLocationModel {
	public double latitude;
	public double longitude;
	public long user_id;
	public float accuracy;
}
