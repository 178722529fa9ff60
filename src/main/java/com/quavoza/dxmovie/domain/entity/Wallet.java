/*
 * Holds three amounts as whole longs: current balance, today's amount and total amount.
 */
package com.quavoza.dxmovie.domain.entity;

public class Wallet {
	public long balance;
	public long todayAmount;
	public long totalAmount;
}
