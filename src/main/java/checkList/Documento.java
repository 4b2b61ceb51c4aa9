/*
 * Holds a vehicle document's renavam and anoExercicio strings, set by the constructor.
 */
package checkList;

public class Documento 
{
	String renavam;
	String anoExercicio;
	
	public Documento(String renavam, String anoExercicio)
	{
		this.renavam = renavam;
		this.anoExercicio = anoExercicio;
	}
}
