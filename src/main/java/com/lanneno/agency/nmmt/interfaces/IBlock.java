package com.lanneno.agency.nmmt.interfaces;

/**
 * Single-method callback that receives one value of type I.
 */
public interface IBlock<I> 
{
	void execute(I i);
}
