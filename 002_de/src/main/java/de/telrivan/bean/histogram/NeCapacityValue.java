/*
 * Value object pairing a capacity with an amount, optionally with a limit and a reserve;
 * hasReserve is true only when the four-argument constructor is used. Instances order by capacity
 * alone, so sorting a list of them sorts by capacity.
 */
package de.telrivan.bean.histogram;

public class NeCapacityValue implements Comparable {

	protected long capacity;
	protected double amount;
	protected double limit;
	protected double reserve;
	protected boolean hasReserve;
	
	public NeCapacityValue( long capacity, double amount ){
		this.capacity = capacity;
		this.amount = amount;
		this.limit = 0.0;
		this.reserve = 0.0;
		this.hasReserve = false;
	}

	public NeCapacityValue( long capacity, double amount, double limit ){
		this.capacity = capacity;
		this.amount = amount;
		this.limit = limit;
		this.reserve = 0.0;
		this.hasReserve = false;
	}

	public NeCapacityValue( long capacity, double amount, double limit, double reserve ){
		this.capacity = capacity;
		this.amount = amount;
		this.limit = limit;
		this.reserve = reserve;
		this.hasReserve = true;
	}
	
	/**
	 * Equal capacities compare as 0 even when amounts differ; other must be an NeCapacityValue, or
	 * the cast throws ClassCastException.
	 */
	public int compareTo(Object other){
		if ( capacity > ((NeCapacityValue)other).capacity )
			return +1;
		if ( capacity < ((NeCapacityValue)other).capacity )
			return -1;
		return 0;
	}
	
	long getCapacity(){
		return capacity;
	}
	
	double getAmount(){
		return amount;
	}
}
