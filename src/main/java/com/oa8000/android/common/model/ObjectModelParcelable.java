/*
 * Adds Parcelable to ObjectModel by reflection instead of a hand-written field list. writeToParcel
 * writes each field that getDeclaredFields reports for the runtime class, skipping CREATOR and
 * serialVersionUID. distinguishType reads values back into a given object in its own pass over the
 * same fields, choosing the Parcel read call by the field's type name and handing the value to
 * that field's setter. Both passes rely on seeing the same fields in the same order.
 */
package com.oa8000.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

/**
 * 实现Parcelable的model对象
 *
 */
public class ObjectModelParcelable extends ObjectModel implements Parcelable{

	private static final long serialVersionUID = 4352109931717016764L;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		Class<? extends ObjectModelParcelable> cls = getClass();
		// getDeclaredFields returns only fields declared on that class itself, not those inherited
		// from ObjectModel.
		Field[] fs = cls.getDeclaredFields();
		
		for(int i=0;i<fs.length;i++)
		{
			try
			{
				
				if(!fs[i].getName().equals("CREATOR") && !fs[i].getName().equals("serialVersionUID"))
				{
				
					// writeValue stores a type tag ahead of each value.
					dest.writeValue(fs[i].get(this));
					
					
				}
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}

	}
	
	public void distinguishType(Parcel source,ObjectModelParcelable objectModel)
	{
		Field[] fs = objectModel.getClass().getDeclaredFields();
		Method m;
		for(Field f:fs)
		{
			if(f.getName().equals("CREATOR") || f.getName().equals("serialVersionUID"))
			{
				
			}
			else
			{
				try
				{
					String typeName = f.getType().getName();
					
					// Builds the setter name from the field name, e.g. a field named count gives
					// setCount.
					String setterName = "set"
							+ f.getName().substring(0, 1).toUpperCase()
							+ f.getName().substring(1);
					// Looks up a setter with one String parameter declared on the object's own
					// class; if none exists, NoSuchMethodException is thrown before any value is
					// read for this field.
					m = objectModel.getClass().getDeclaredMethod(setterName,String.class);

					
					if(typeName.equals("java.lang.String"))
					{
						String s = (String) source.readValue(getClass().getClassLoader());
						m.invoke(objectModel, s);
					}
					else if(typeName.equals("long"))
					{
						Long s = source.readLong();
						m.invoke(objectModel, s);
					}
					else if(typeName.equals("java.lang.Byte"))
					{
					Byte s =source.readByte();
					m.invoke(objectModel, s);
					}
					else if(typeName.equals("java.util.Date"))
					{
						Date s = (Date) source.readValue(getClass().getClassLoader());
						m.invoke(objectModel, s);
					}
					else if(typeName.equals("boolean"))
					{
						Boolean s = (Boolean)source.readValue(getClass().getClassLoader());
						m.invoke(objectModel, s);
					}
					
					else if(typeName.equals("int"))
					{
						int s = source.readInt();
						m.invoke(objectModel, s);
					}
					else if(typeName.equals("java.util.List"))
					{
						List s =  source.readArrayList(getClass().getClassLoader());
						m.invoke(objectModel, s);
					}
					else
					{
						// Any type not matched above is read with readValue and cast to
						// ObjectModelParcelable.
						ObjectModel s = (ObjectModelParcelable)source.readValue(getClass().getClassLoader());
						m.invoke(objectModel, s);
					}

				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

			
		
		}
	}

}
