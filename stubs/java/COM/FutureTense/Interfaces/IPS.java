// Stand-in of the host: the application logic handed to a Seed2.
package COM.FutureTense.Interfaces;

public interface IPS {
    ICS GetICSObject();
}
