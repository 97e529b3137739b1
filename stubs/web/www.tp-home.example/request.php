0.9
Keine Neuerungen.
